/*
 * Stand-in for the GT tracking backend (the company's own server, which can't be had here):
 * the way each part of the app adds its endpoints. A part writes one class that implements
 * Routes (backend/routes/XRoutes.java) and adds one line for it to Backend's route list.
 */
package backend;

public interface Routes {

    /** Answers one request; a handler reads the data set through Backend.table(...). */
    interface Handler {
        Reply answer(Request request) throws Exception;
    }

    interface Router {
        /** Path as the app's code writes it ("GtropyAuth/", "api/v1.0/unionvehicles/login"), on any host.
         * Case and a trailing slash don't matter; a path ending in "*" matches every path that starts with it. */
        void on(String path, Handler handler);

        /** The same, only for one host ("billing.example", "203.0.113.10:8909"): where two hosts share a path. */
        void on(String host, String path, Handler handler);
    }

    void addTo(Router router);
}
