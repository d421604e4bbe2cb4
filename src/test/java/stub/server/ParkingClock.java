package stub.server;

import java.time.LocalDateTime;

/**
 * Test helper: moves a renter's current order back in time on the server stand-in, as if the parking
 * had begun minutes ago and the rented time had ended (the app and the server read the real clock).
 */
public final class ParkingClock {
    private ParkingClock() {
    }

    public static void backdate(StubServer server, String phone, int startedMinutesAgo, int endedMinutesAgo) {
        Data.Order o = server.currentOrder(server.findUser(phone));
        // Cut to the whole minute so both stored times fall exactly on a minute.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        o.startTime = now.minusMinutes(startedMinutesAgo).format(StubServer.DT);
        o.idleEndTime = now.minusMinutes(endedMinutesAgo).format(StubServer.DT);
        // The lock's copy of the end time uses the DTM format, not the order's DT format.
        server.lock(o.lockId).idleEndTime = now.minusMinutes(endedMinutesAgo).format(StubServer.DTM);
    }
}
