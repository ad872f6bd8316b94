package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    @Test
    public void managerLogsInToTheDashboard() {
        mainactivity dashboard = login("demomanager");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btnAddProduct).getVisibility());
        assertEquals("1", LoginActivity.manager_id);
        assertTrue(dashboard.findViewById(R.id.btnAddOrder).getVisibility() != View.VISIBLE);
    }
}
