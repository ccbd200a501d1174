package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.detail.App;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheTopMenu() throws Exception {
        startMain(new Intent());
        System.out.println("Home menu:\n" + titles());
        assertEquals(6, App.appConfig.topMenuItems.size());
        assertTrue(App.appConfig.boomMenuButton.isBoomed());
    }
}
