// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served): only
// the option enums the app passes to CropImage.activity(). The stand-in crop screen always crops a
// centred rectangle and draws no guidelines.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
