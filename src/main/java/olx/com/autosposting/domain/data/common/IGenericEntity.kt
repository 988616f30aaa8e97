package olx.com.autosposting.domain.data.common

/** A row that the booking lists show. */
interface IGenericEntity
