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
     * Directory, file path and file name are passed separately.
     */
    void upLoadPhotos(LoginModel loginModel,String dir,String filePath,String filename);
}
