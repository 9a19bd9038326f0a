/*
 * Writes a LocalLobbyServer's players, id counters and feature counters to a binary stream, and
 * reads them back. save always writes the newest format. load accepts formats 1 to 3: it reads the
 * flag byte only from format 2 on and the feature counters only from format 3. Both sides use an
 * empty session list, so load replaces the server's players, sessions and counters instead of
 * merging them.
 */
package com.rennonex.casinolobbymanager.casino;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class CasinoStateStore {

  /**
   * load checks the first int against this marker and rejects a mismatch before it changes any
   * server state.
   */
  private static final int CASINO_STATE_MAGIC = -892666114;
  /**
   * save always writes this format, and load accepts any value from 1 up to it.
   */
  private static final int CASINO_STATE_FORMAT = 3;

  public static void load(LocalLobbyServer server, DataInputStream stream) throws IOException {

    int n;

    if (stream.readInt() != CASINO_STATE_MAGIC) {
      throw new IOException("Invalid file format");
    }

    int format = stream.readInt();
    if (format < 1 || format > CASINO_STATE_FORMAT) {
      throw new IOException("Unknown format version: " + format);
    }

    // read list of players

    server.players.setSize(0);

    // The existing players were dropped just above, so a read that fails partway leaves only the
    // players read so far.
    n = stream.readInt();
    for (int i = 0; i < n; i++) {

      String login = stream.readUTF();
      String password = stream.readUTF();
      long tickets = stream.readLong();
      boolean flagged = false;

      if (format >= 2) {
        flagged = stream.readByte() != 0;

      }
      // The stream holds no currency, so every loaded player gets EUR whatever currency it had
      // when saved.
      server.players.addElement(new Balance(login, password, tickets, flagged, "EUR"));
    }

    server.nextSessionId = stream.readLong();
    server.nextRoundId = stream.readLong();

    // read list of sessions

    if (stream.readInt() != 0) {
      // A nonzero session count stops the load after the players and id counters have already been
      // replaced.
      throw new IOException("Did not expect session information");
    }

    server.sessions.setSize(0);

    // feature counters are only stored since format 3
    server.featureStates.setSize(0);

    // For older formats featureStates stays empty, because it was cleared just above.
    if (format >= 3) {

      n = stream.readInt();
      for (int i = 0; i < n; i++) {

        String user = stream.readUTF();
        int gameType = stream.readInt();
        BonusTally tally = new BonusTally(user, gameType);

        int n2 = stream.readInt();
        for (int j = 0; j < n2; j++) {

          String name = stream.readUTF();
          int value = stream.readInt();
          tally.countsByName.put(name, new Integer(value));
        }

        server.featureStates.addElement(tally);
      }
    }
  }

  public static void save(LocalLobbyServer server, DataOutputStream stream) throws IOException {

    stream.writeInt(CASINO_STATE_MAGIC);
    stream.writeInt(CASINO_STATE_FORMAT);

    stream.writeInt(server.players.size());
    for (int i = 0; i < server.players.size(); i++) {

      Balance player = (Balance) server.players.elementAt(i);

      stream.writeUTF(player.name);
      stream.writeUTF(player.label);
      stream.writeLong(player.amount);
      stream.writeByte(player.flagged ? 1 : 0); // since format 2
    }

    stream.writeLong(server.nextSessionId);
    stream.writeLong(server.nextRoundId);

    // the session list is always written empty
    stream.writeInt(0);

    // feature counters, since format 3

    stream.writeInt(server.featureStates.size());

    for (int i = 0; i < server.featureStates.size(); i++) {

      BonusTally state = (BonusTally) server.featureStates.elementAt(i);

      stream.writeUTF(state.name);
      stream.writeInt(state.amount);

      stream.writeInt(state.countsByName.size());

      // Pairs go out in Hashtable enumeration order; load does not depend on that order because it
      // puts each pair back by name.
      for (Enumeration e = state.countsByName.keys(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        Integer value = (Integer) state.countsByName.get(name);
        stream.writeUTF(name);
        stream.writeInt(value.intValue());
      }
    }
  }

}
