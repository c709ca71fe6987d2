/*
 * Checks the static Proxy registry: a key that holds an object rejects a second add with a
 * RuntimeException and keeps the first, while a key holding null can be filled later.
 */
package com.ralnoro.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;

public class ProxyTest {

    @Before
    public void setUp() {
        // The registry is static, so each test starts with it emptied.
        Proxy.clearAll();
    }

    @Test
    public void takenKeyThrowsAndKeyHoldingNullIsFree() {
        Object first = new Object();
        Proxy.addProxy("key", first);
        assertThrows(RuntimeException.class, () -> Proxy.addProxy("key", new Object()));
        assertSame(first, Proxy.getProxy("key"));

        Proxy.addProxy("empty", null);
        Object second = new Object();
        Proxy.addProxy("empty", second);
        assertSame(second, Proxy.getProxy("empty"));
    }
}
