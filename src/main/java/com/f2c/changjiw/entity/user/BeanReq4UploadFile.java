/*
 * Carries the list of file models for an upload request; the setter stores the given list
 * reference itself, not a copy.
 */
package com.f2c.changjiw.entity.user;

import java.util.List;

public class BeanReq4UploadFile {
    private List<BeanReq4UploadFileModel> Files;

    public List<BeanReq4UploadFileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<BeanReq4UploadFileModel> files) {
        Files = files;
    }
    
}
