package com.fenlarix.ldys.controller;

import com.fenlarix.ldys.model.LoginModel;

/**
 * 上传图片
 */

public interface IUploadPhotoController {


    public interface UploadPhotoCallback{

        /**
         * Success and failure both carry a message.
         */
        void  onUploadSuccess(String msg);

        void  onUploadFail(String msg);
    }

    /**
     * The paths of the three photos are passed separately.
     */
    void upLoadPhotos(LoginModel loginModel,String photoPath4,String photoPath15,String photoPath21);
}
