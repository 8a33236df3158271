/*
 * Stand-in for the image host of the native ad networks' stand-ins: their cover and icon URLs
 * (/native/<unit id>/image.png and icon.png) get a PNG of one solid colour, cover and icon apart.
 */
package stubserver;

final class NativeHost {
    private NativeHost() {
    }

    static void register(StubServer server) {
        server.handle("/native/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/image.png") || path.endsWith("/icon.png")) {
                StubServer.respond(exchange, 200, "image/png", ReposalHost.png(path.endsWith("/icon.png") ? 0x2E7D32 : 0x6A1B9A));
            } else {
                StubServer.respond(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }
}
