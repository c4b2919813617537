// Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal, not served here): the settings
// of one pick. The app sets none, so it holds none.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    FunctionConfig copy() {
        return new FunctionConfig();
    }
}
