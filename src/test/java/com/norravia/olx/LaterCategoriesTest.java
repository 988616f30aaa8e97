/*
 * Checks, after onboarding against a backend started by AppRun, how the categorization repository
 * from the app's component resolves the catalog. It covers a child category with its parent, the
 * top-level list, a parent's children and an id that is not in the catalog.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.repository.CategorizationRepository;

/** The later screens' categories are the catalog the backend sends the main version (loaded when first read): a subcategory under its parent, a category's subcategories. */
@RunWith(RobolectricTestRunner.class)
public class LaterCategoriesTest {

    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void laterScreensFindTheCatalogsCategories() throws Exception {
        run = AppRun.start();
        AppRun.onboard();

        CategorizationRepository categories = AppComponent.Instances.categorizationRepository().getValue();
        Category cars = categories.getCategoryForSearch("101");
        assertEquals("Cars", cars.getName());
        assertEquals("Vehicles", cars.getParent().getName());
        assertEquals("1", cars.getParentId());
        // A null parent id asks for the top level, and the catalog has four entries there.
        assertEquals(4, categories.getCategoriesForSearch(null).size());
        // The first child of parent "1" is Cars, and it has no children of its own.
        assertTrue(categories.getCategoriesForSearch("1").get(0).getChildren().isEmpty());
        assertEquals("Cars", categories.getCategoriesForSearch("1").get(0).getName());
        // An id that is absent from the catalog yields null rather than an exception.
        assertNull(categories.getCategoryForPost("999"));
    }
}
