package com.syletia.panamera.app.chat.activities

/** The conversation's ad has no category, so no lead form can be asked for it. */
class MissingCategoryIdException : Exception("The conversation's ad has no category id")
