/*
 * Checks that avatar images fetched over HTTP are saved as uncompressed 256x256 DDS files. A local
 * HTTP server on a free port answers every request with a one-colour PNG and records the requested
 * paths. A test can therefore see both which URL was asked for and what was written. A missing URL
 * or output path must only be logged.
 */
package com.WelvoTra.SolarSpade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class AvatarTest extends LaunchedApp {
    /** Serves a size x size PNG of one colour at 127.0.0.1 and saves it from path; returns the paths asked for. */
    private List<String> save(int size, String path, File out) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, 0xFF102030);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // The exact body length is sent, so the client reads the whole PNG from one response.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            NativeGameLoaderActivity.saveBitmapFromURL("http://127.0.0.1:" + server.getAddress().getPort() + path, out.getPath());
        } finally {
            server.stop(0);
        }
        return asked;
    }

    /** Checks a saved DDS: the 256x256 header, then pixels of the served colour (0xFF102030) from byte 128. */
    private void assertDds256(File out) throws Exception {
        ByteBuffer dds = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The file is 128 header bytes plus 256 * 256 pixels * 4 bytes = 262144 bytes of pixel
        // data.
        assertEquals(128 + 262144, dds.limit());
        assertEquals("DDS ", new String(dds.array(), 0, 4, "UTF-8"));
        // The 31 ints after the 4-byte magic make up the 124-byte header. The first seven are
        // size, flags, height, width, linear size, depth and mipmap count.
        int[] header = new int[31];
        dds.position(4);
        dds.asIntBuffer().get(header);
        assertArrayEquals(new int[] {124, 0x81007, 256, 256, 262144, 0, 9}, java.util.Arrays.copyOf(header, 7));
        // Ints 18 to 26 are the pixel format (32 bits with red, green, blue and alpha masks),
        // followed by the caps word.
        assertArrayEquals(new int[] {32, 0x41, 0, 32, 0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000, 0x1000},
                java.util.Arrays.copyOfRange(header, 18, 27));
        // 0xFF102030 is stored as the bytes 0x30, 0x20, 0x10, 0xFF: blue, green, red, alpha.
        assertArrayEquals(new byte[] {0x30, 0x20, 0x10, (byte) 0xFF}, java.util.Arrays.copyOfRange(dds.array(), 128, 132));
    }

    @Test
    public void anAvatarIsFetchedAt256AndWrittenAsDds() throws Exception {
        File out = new File(app.getFilesDir(), "avatars/new/me.dds");
        // A trailing "=s128-c" size suffix is requested as "=s256-c".
        assertEquals(List.of("/photo=s256-c"), save(256, "/photo=s128-c", out));
        assertDds256(out);
    }

    @Test
    public void anAvatarOfAnotherSizeIsWrittenAt256() throws Exception {
        File small = new File(app.getFilesDir(), "small.dds");
        File large = new File(app.getFilesDir(), "large.dds");
        // A URL without a size suffix is requested unchanged. Both the 128 and the 300 pixel
        // sources still end up 256 square.
        assertEquals(List.of("/photo"), save(128, "/photo", small));
        save(300, "/photo", large);
        assertDds256(small);
        assertDds256(large);
    }

    @Test
    public void aNullUrlOrOutfileIsLoggedAndWritesNothing() {
        File out = new File(app.getFilesDir(), "none.dds");
        NativeGameLoaderActivity.saveBitmapFromURL(null, out.getPath());
        // No server listens for this URL; the test expects only the null-outfile message and no
        // file.
        NativeGameLoaderActivity.saveBitmapFromURL("http://127.0.0.1:9/a=s128", null);
        assertTrue(logged("SS NativeActivity", "ERROR: Source URL is null in saveBitmapFromURL"));
        assertTrue(logged("SS NativeActivity", "ERROR: outfile is null in saveBitmapFromURL"));
        assertFalse(out.exists());
    }
}
