package com.ralvofen.kinolenta.data.api.dto.base

import com.ralvofen.kinolenta.data.api.dto.titles.PaginationLinksDto

/**
 * A page of a list the API pages through: the items and the links to the other pages.
 */
abstract class BasePaginationDto<T>(
    open val data: List<T>,
    open val links: PaginationLinksDto?,
)
