// Stand-in for GalleryFinal's PhotoInfo (cn.finalteam.galleryfinal, not served here): a chosen photo
// (the stand-in GalleryFinal never reports one).
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }
}
