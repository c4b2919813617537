// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): picking or taking photos is a
// device service that is not rebuilt here. Opening the camera or the gallery shows nothing and
// reports at once, through the caller's failure callback, that no photo was chosen.
package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static final FunctionConfig globalConfig = new FunctionConfig();

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /** A copy of the app-wide picker settings, for one pick. */
    public static FunctionConfig copyGlobalFuncationConfig() {
        return globalConfig.copy();
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        noPhoto(requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        noPhoto(requestCode, callback);
    }

    private static void noPhoto(int requestCode, OnHanlderResultCallback callback) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, "此处不提供选取照片的服务");
        }
    }
}
