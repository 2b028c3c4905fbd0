/*
 * Stand-in for the audio that the app plays (radio streams, podcast episodes, the live stream):
 * GET /audio/<name> answers a short WAV file, a tone whose pitch the name chooses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioHandler extends StandInHandler {

    private static final int RATE = 8000, SECONDS = 5;

    @Override
    void serve(HttpExchange exchange) throws IOException {
        send(exchange, 200, "audio/wav", wav(rest(exchange)));
    }

    /** 8 kHz, 8-bit mono PCM. */
    static byte[] wav(String name) {
        int samples = RATE * SECONDS;
        double pitch = 220 + Math.floorMod(name.hashCode(), 660);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++)
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / RATE)));
        return wav.array();
    }
}
