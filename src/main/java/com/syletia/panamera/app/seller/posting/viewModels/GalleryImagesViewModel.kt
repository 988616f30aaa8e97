/*
 * Reads gallery image rows from a cursor on one background thread and turns each row into a draft
 * photo. It then publishes the cursor together with the photo list on the main thread. Each load
 * is tracked as a job, so cancelLoading and onCleared can stop loads that are still running, and
 * cancelLoading also emits null to observers. The cursor is passed on and not closed here, and a
 * load publishes nothing if the cursor was closed in the meantime.
 */
package com.syletia.panamera.app.seller.posting.viewModels

import android.database.Cursor
import android.provider.MediaStore

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syletia.panamera.domain.seller.posting.entity.IGalleryItem
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import olx.com.autosposting.presentation.common.viewmodel.EffectLiveData

class GalleryImagesViewModel : ViewModel() {

    private val mutableItems = EffectLiveData<Pair<Cursor, List<IGalleryItem>>>()
    val items: LiveData<Pair<Cursor, List<IGalleryItem>>> = mutableItems
    /**
     * A single worker thread runs loads one after another, and onCleared closes it.
     */
    private val scope: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val jobs: MutableList<Job> = Collections.synchronizedList(arrayListOf<Job>())

    fun cancelLoading() {
        mutableItems.emit(null)
        // Cancelling works on a copy because running loads remove their own jobs from the list at
        // the same time.
        val jobsCopy = ArrayList(jobs)
        jobsCopy.forEach {
            it.cancel()
        }
    }

    @Suppress("DEPRECATION")
    fun buildPhoto(cursor: Cursor): PostingDraftPhoto {
        val imagenId: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
        val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        val imageMimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
        // The fullPhotoUrl column is not always present in the cursor
        var fullPhotoUrl: String? = ""

        // getColumnIndex returns -1 for a missing column, and in that case fullPhotoUrl keeps its
        // initial value.
        cursor.getColumnIndex("fullPhotoUrl").let {
            if (it != -1) {
                fullPhotoUrl = cursor.getString(it)
            }
        }
        return PostingDraftPhoto.Builder()
            .imageId(imagenId).path(imagePath)
            .smallPhotoUrl("")
            .fullPhotoUrl(fullPhotoUrl)
            .photoBackendId(0L)
            .mimeType(imageMimeType)
            .build()
    }

    fun loadImageFromGallery(cursor: Cursor?) {
        val job = Job()
        jobs.add(job)
        // Adding the job to the context makes it the coroutine's parent, so cancelling it stops
        // only this load.
        viewModelScope.launch(scope.plus(job)) {
            try {
                val items = ArrayList<IGalleryItem>()
                if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                    do {
                        items.add(buildPhoto(cursor))
                    } while (cursor.moveToNext())
                }
                jobs.remove(job)
                withContext(Dispatchers.Main) {
                    // The check is repeated on the main thread because the cursor may have been
                    // closed while the rows were read.
                    if (cursor != null && !cursor.isClosed) {
                        mutableItems.value = Pair(cursor, items)
                    }
                }
            } catch (t: Throwable) {
                // Cancellation and read errors end the load without publishing anything.
                jobs.remove(job)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        ArrayList(jobs).forEach { it.cancel() }
        jobs.clear()
        scope.close()
    }
}
