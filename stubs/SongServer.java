// Stand-in for the songs' server, which can't be had: on loopback, at the port of the data files'
// links, it serves a plain tone as a WAV file at every link they name, with its Content-Length,
// and 404 for anything else. Start it from the project root: java stubs/SongServer.java
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class SongServer {
	static final Path DATA = Paths.get("src/main/resources/com/calvemex/child/music2/data");
	static final Pattern LINK = Pattern.compile("<link>(.*?)</link>");

	public static void main(String[] args) throws IOException {
		HttpServer server = start();
		System.out.println("Serving songs on " + server.getAddress());
	}

	public static HttpServer start() throws IOException {
		Set<String> paths = new HashSet<>();
		int port = 0;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(DATA, "*.xml")) {
			for (Path file : files) {
				Matcher matcher = LINK.matcher(Files.readString(file));
				while (matcher.find()) {
					URI link = URI.create(matcher.group(1));
					paths.add(link.getPath());
					port = link.getPort();
				}
			}
		}
		byte[] song = tone();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			boolean found = paths.contains(exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().set("Content-Type", "audio/wav");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? song.length : -1);
			if (found) {
				exchange.getResponseBody().write(song);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Seven seconds of a 440 Hz tone, 16-bit mono at 8 kHz: 112044 bytes with the header. */
	static byte[] tone() throws IOException {
		byte[] pcm = new byte[7 * 8000 * 2];
		for (int i = 0; i < pcm.length / 2; i++) {
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
				AudioFileFormat.Type.WAVE, out);
		return out.toByteArray();
	}
}
