package com.syletia.panamera.domain.users.common.entity.photo

/** A picture's upload: the backend's id and address of the picture, or an error when it gave none. */
class UploadPhotoResult(val uploadedPhoto: UploadedPhoto) {

    val isError get() = uploadedPhoto.id == null

    class UploadedPhoto(val id: String?, val url: String?)
}
