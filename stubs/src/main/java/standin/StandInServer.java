/*
 * Stand-in for the app's own servers, which can't be had here: one small HTTP server on this
 * machine (127.0.0.1, port from the system property "standin.port", default 8089). Each part of
 * those servers is a handler of this package, registered below.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int PORT = Integer.getInteger("standin.port", 8089);

    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/soltebex/", new SolteBexHandler());
        server.createContext("/obleno/zc/", new OblenoZoneConfig());
        server.createContext("/mts/", new ApiDataHandler());
        server.createContext("/mts/account/", new AccountsHandler());
        server.createContext("/mts/songs/", new SongVotesHandler());
        server.createContext("/mts/questionnaire", new QuestionnaireHandler());
        server.createContext("/player/", new PlayerApiHandler());
        server.createContext("/pics/", new PicturesHandler());
        server.createContext("/audio/", new AudioHandler());
        server.createContext("/mixtapes/", new MixtapePackageHandler());
        server.createContext("/pages/", new PagesHandler());
        server.createContext("/cam/", new CamHandler());
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(PORT).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }
}
