package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.repository.CategorizationRepository;
import unnamed.ApiProvider;

/** The later screens' categories are the catalog the backend sends the main version: a subcategory under its parent, a category's subcategories. */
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
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().getCatalog(1, new CallId(this, CallType.GET_CATALOG), Accounts.into(answer));
        CatalogManager.INSTANCE.setCatalog((Catalog) Accounts.await(answer));

        CategorizationRepository categories = AppComponent.Instances.categorizationRepository().getValue();
        Category cars = categories.getCategoryForSearch("101");
        assertEquals("Cars", cars.getName());
        assertEquals("Vehicles", cars.getParent().getName());
        assertEquals("1", cars.getParentId());
        assertEquals(4, categories.getCategoriesForSearch(null).size());
        assertTrue(categories.getCategoriesForSearch("1").get(0).getChildren().isEmpty());
        assertEquals("Cars", categories.getCategoriesForSearch("1").get(0).getName());
        assertNull(categories.getCategoryForPost("999"));
    }
}
