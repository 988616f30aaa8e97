package com.syletia.panamera.data.buyers.filter.repository

import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListingsFactory
import io.reactivex.Single
import olx.com.delorean.domain.repository.CategorizationRepository

/** The search's categories, read when asked for: the top ones, or one with its subcategories (an unknown id fails). */
class Categories(private val categorizationRepository: CategorizationRepository) {
    fun getCategories(): Single<List<CategoryDataListings>> =
        Single.fromCallable { CategoryDataListingsFactory.from(categorizationRepository.getCategoriesForSearch(null)) }

    fun getCategory(categoryId: String): Single<CategoryDataListings> =
        Single.fromCallable {
            val category = categorizationRepository.getCategoryForSearch(categoryId)
                ?: throw NoSuchElementException("No category $categoryId")
            CategoryDataListingsFactory.from(category)
        }
}
