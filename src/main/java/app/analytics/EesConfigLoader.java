package app.analytics;

import app.cache.LruCache;
import app.collection.LinkedEntryMap;
import app.coroutines.ConfigRecord;
import app.core.Validator;

import com.google.android.gms.internal.measurement.P2_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * LRU cache of at most 20 entries, keyed by app id; create fills a missed key from the stored
 * config record.
 */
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
      Validator.checkNotEmpty(appId);
      ClientHolder client = this.client;
      client.ensureInitialized();
      Validator.checkNotEmpty(appId);
      EventDatabase database = client.controller.database;
      UploadController.checkInitialized(database);
      ConfigRecord record = database.getConfigRecord(appId);
      P2_2 config;
      // No stored record yields null.
      if (record == null) {
         config = null;
      } else {
         ComponentLogger logger = ((MeasurementComponent) client.component).logger;
         MeasurementComponent.checkInitialized(logger);
         logger.debug.log(appId, "Populate EES config from database on cache miss. appId");
         // The parsed config is put into the client cache first, so the lookup below finds it
         // there.
         client.putConfig(appId, client.parseConfig(appId, (byte[]) record.data));
         LruCache cache = client.cache;
         // Copy the cache entries under its lock, then look the config up in the copy
         LinkedHashMap snapshot = new LinkedHashMap<>();
         synchronized ((CacheLock) cache.lock) {
            Iterable entries = ((LinkedEntryMap) cache.map).backingMap.entrySet();
            Intrinsics.checkNotNullExpressionValue(entries, "map.entries");
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
               snapshot.put(entry.getKey(), entry.getValue());
            }
         }
         // The value read is whatever the client cache holds for appId once the copy is taken.
         config = (P2_2) snapshot.get(appId);
      }
      return config;
   }
}
