package jn.willfrydev.xanticheat.libs.hikaricp;

import java.sql.SQLException;

/**
 * Decide si una conexión debe ser expulsada del pool tras una SQLException.
 */
public interface SQLExceptionOverride {
   /**
    * By default every exception goes through the pool's normal eviction decision. Returning
    * DO_NOT_EVICT keeps the connection.
    */
   default SQLExceptionOverride.Override adjudicate(SQLException sqlException) {
      return SQLExceptionOverride.Override.CONTINUE_EVICT;
   }

   public static enum Override {
      CONTINUE_EVICT,
      DO_NOT_EVICT;
   }
}
