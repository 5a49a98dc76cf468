package com.dornemex.applock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dornemex.applock.locks.SetPatternActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartOpensPatternSetup() throws Exception {
        Activity a = start();
        assertTrue(a instanceof SetPatternActivity);
    }
}
