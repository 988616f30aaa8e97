/*
 * The outcome of one picture's upload, keyed by the picture's id: the server's id and URL for it,
 * or the error.
 */
package com.solrarel.polaris.domain.capture.entity

sealed class SIImageUploadStatus {
    class Success(val id: String, val serverId: String, val serverUrl: String) : SIImageUploadStatus()
    class Error(val id: String, val throwable: Throwable) : SIImageUploadStatus()
}
