/*
 * Caches up to 20 parsed configs keyed by app id, counted by entries rather than bytes. On a cache
 * miss, create reads the stored config record for the app id from the client's event database. It
 * parses the record's bytes through the client, stores the result with putConfig, and returns the
 * entry read back from the client's own cache. When no record exists it returns null, so LruCache
 * stores nothing for that key and a later lookup tries the database again.
 */
package app.analytics;

import androidx.collection.LruCache;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.ClientHolder;
import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventDatabase;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.UploadController;
import com.google.android.gms.measurement.internal.ConfigRecord;

import com.google.android.gms.internal.measurement.P2_2;

import java.util.Objects;

public final class EesConfigLoader extends LruCache {
   public final ClientHolder client;

   public EesConfigLoader(ClientHolder client) {
      super(20);
      Objects.requireNonNull(client);
      this.client = client;
   }

   @Override
   public final Object create(Object key) {
      String appId = (String) key;
      Preconditions.checkNotEmpty(appId);
      ClientHolder client = this.client;
      // The client must finish initializing before its controller's database is used.
      client.ensureInitialized();
      Preconditions.checkNotEmpty(appId);
      EventDatabase database = client.controller.database;
      UploadController.checkInitialized(database);
      ConfigRecord record = database.getConfigRecord(appId);
      P2_2 config;
      // A missing record leaves the config null, which LruCache treats as nothing to cache.
      if (record == null) {
         config = null;
      } else {
         ComponentLogger logger = ((MeasurementComponent) client.component).logger;
         MeasurementComponent.checkInitialized(logger);
         logger.debug.log(appId, "Populate EES config from database on cache miss. appId");
         // Parsing and storing go through the client, so the value returned here comes from the
         // client's cache rather than straight from the parser.
         client.putConfig(appId, client.parseConfig(appId, (byte[]) record.data));
         // Reads the entry back from a snapshot of the cache taken under its lock.
         config = (P2_2) client.cache.snapshot().get(appId);
      }
      return config;
   }
}
