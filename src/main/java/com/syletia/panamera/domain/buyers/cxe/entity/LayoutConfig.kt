package com.syletia.panamera.domain.buyers.cxe.entity

/** What a CXE layout is asked for with, beside its page; the landing asks with nothing more. */
class LayoutConfig
