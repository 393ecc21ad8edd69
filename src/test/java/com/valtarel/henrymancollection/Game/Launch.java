package com.valtarel.henrymancollection.Game;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: runs the app from its launcher activity under Robolectric against the config
 * stand-in, and prints the screens it opens and the config it loaded. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        HttpServer server = ConfigServer.start(new File("stubs"));
        try {
            AppConfig.CONFIG_URL = ConfigServer.CONFIG_URL;
            Activity splash = Screens.launch();
            report("opened " + splash.getLocalClassName());
            Screens.waitFor(() -> !AppConfig.image.isEmpty());
            for (java.lang.reflect.Field field : AppConfig.class.getFields()) {
                report("AppConfig." + field.getName() + " = " + field.get(null));
            }
            Screens.after(3000);
            Intent home = Screens.next(splash);
            report(home == null ? "stayed on the splash" : "opened " + Screens.open(home).getLocalClassName());
        } finally {
            server.stop(0);
        }
    }

    private static void report(String line) {
        System.out.println("[start] " + line);
    }
}
