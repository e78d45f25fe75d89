package com.zaldetec.juggle.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PoUtilsTest {

    @Test
    public void minSkipsAFailedPingInTheMiddle() {
        assertEquals(5.0, PoUtils.getMinDoubleNum(new ArrayList<>(Arrays.asList(5.0, 0.0, 7.0))), 0);
    }
}
