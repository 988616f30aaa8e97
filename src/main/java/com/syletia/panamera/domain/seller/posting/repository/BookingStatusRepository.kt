package com.syletia.panamera.domain.seller.posting.repository

/** Whether the booking made from the chat (a test drive) has been confirmed. */
class BookingStatusRepository {
    var isBookingConfirmed = false
}
