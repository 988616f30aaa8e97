package listeners

/** The damage gallery's host, as its tabs tell it of a tap. */
interface GalleryActionsListener {

    fun onTechnicalInfoClicked()

    /** The picture at photoIndex among those of the finding at selectedDamageReportTagIndex was tapped. */
    fun onPhotoTapped(photoIndex: Int, selectedDamageReportTagIndex: Int)
}
