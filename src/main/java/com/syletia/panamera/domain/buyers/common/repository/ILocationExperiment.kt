package com.syletia.panamera.domain.buyers.common.repository

/** The location experiments of the buyers' screens. */
interface ILocationExperiment
