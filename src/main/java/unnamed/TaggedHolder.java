/*
 * Keeps three untyped slots (primary, secondary, tertiary) and a tag byte, and gives them
 * different roles depending on the constructor used. The roles include an ad pool collection with
 * eviction and event reporting, a lazily created ad client singleton, AES-GCM/AES-SIV/ECDSA key
 * builders and an AES-CMAC parameter builder, persisted default event parameters, connection key
 * tracking, a work request builder, caption track setup and once-only closers. Each method casts
 * the slots to the types its own constructor stored, so an instance only supports the methods that
 * match how it was built. The tag byte chooses the branch in the constructor, toString and close
 * that switch on it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.OverwritingInputMerger;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.internal.ads.zzcch;
import com.google.android.gms.internal.ads.zzfof;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;

/**
 * Implements six callback and provider interfaces, but each interface method reads slots filled by
 * one particular constructor. For example, acquire and release work only on the
 * ConnectionManager/ConnectionKey variant, and get works only when all three slots hold
 * InstanceSupplier objects.
 */
public final class TaggedHolder implements PrimitiveSet, InstanceSupplier, DatabaseTask, ObjectProvider, AdResultCallback, ConnectionPool {

   /**
    * Process-wide singleton created lazily by getInstance under the class lock. It is the tag 0
    * variant, holding the application context, an optional lite SDK client and an initially empty
    * AtomicReference.
    */
   public static TaggedHolder instance;
   public static final ThreadChecker threadChecker = new ThreadChecker();
   /**
    * Read by the methods that switch on it. toString formats only tag 25. close treats tag 10 as
    * the channel variant and every other tag as the session variant.
    */
   public final byte tag;

   /**
    * Slot meanings depend on the constructor. Methods cast without checking, so calling a method
    * meant for another variant ends in ClassCastException or NullPointerException.
    */
   public Object primary;
   public Object secondary;

   public Object tertiary;

   /**
    * Generic constructor keyed only by tag. It fills slots for tags 13 and 16, and otherwise only
    * primary.
    */
   public TaggedHolder(byte tag) {
      super();
      this.tag = tag;
      switch (tag) {
         // Both slots point at the same immutable empty list, so neither can be appended to.
         case 13: {
            primary = Collections.emptyList();
            secondary = primary;
            break;
         }
         // Three parallel lists that insertSorted keeps at equal length: pages in primary, weights
         // in secondary, times in tertiary.
         case 16: {
            primary = new ArrayList<>();
            secondary = new ArrayList<>();
            tertiary = new ArrayList<>();
            break;
         }
         default: {
            primary = new DefaultBuffer(6);
         }
         break;
      }
   }

   public static final void assertNotBackgroundThread() {
      // The reference object runs isBackgroundThread on the shared checker. A false result leads
      // only to reading the thread name and querying whether level 3 (DEBUG) logging is enabled;
      // nothing is thrown.
      if (!(Boolean) new ThreadCheckReference(0, threadChecker, ThreadChecker.class, "isBackgroundThread", "isBackgroundThread()Z", 0, (byte) 0).invoke()) {
         Thread.currentThread().getName();
         Log.isLoggable("FirebaseCrashlytics", 3);
      }
   }

   public static final void assertNotBlockingThread() {
      // Same pattern as assertNotBackgroundThread, but it asks isBlockingThread and builds the
      // reference with kind byte 1 instead of 0.
      if (!(Boolean) new ThreadCheckReference(0, threadChecker, ThreadChecker.class, "isBlockingThread", "isBlockingThread()Z", 0, (byte) 1).invoke()) {
         Thread.currentThread().getName();
         Log.isLoggable("FirebaseCrashlytics", 3);
      }
   }

   public static TaggedHolder getInstance(final Context context) {
      synchronized (TaggedHolder.class) {
         // Creation happens once, inside the class lock, so concurrent first calls still produce a
         // single instance. The application context is stored rather than the caller's context.
         if (instance == null) {
            Context appContext = context.getApplicationContext();
            LiteSdkClient clientLite = null;
            long limit = (Long) AdLiteSdkFlags.liteSdkVersionLimit.get();
            // The lite client is attempted only when the flag value lies in the range (0,
            // 263305000]. A zero, negative or larger value skips reflection, and the client stays
            // null.
            if (limit > 0L && limit <= 263305000L) {
               try {
                  // Loads the class by name through the app class loader, constructs it with the
                  // context and treats the result as an IBinder. Any reflection or cast failure is
                  // logged and leaves the client null, so the singleton is still created.
                  IBinder binder = (IBinder) appContext.getClassLoader().loadClass("com.google.android.gms.ads.internal.client.LiteSdkInfo").getConstructor(Context.class).newInstance(appContext);
                  clientLite = LiteSdkClientStub.asInterface(binder);
               } catch (ClassCastException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException exception) {
                  CrashLogger.logException();
               }
            }

            instance = new TaggedHolder(appContext, clientLite);
         }

         return instance;
      }
   }

   public void handleMessage(long messageNumber, ScratchBuffer body) {
      // Nine bytes are two 4-byte ints plus one unsigned byte. Shorter bodies are ignored without
      // anything being read.
      if (body.bytesLeft() >= 9) {
         int stationId = body.readInt();
         int streamId = body.readInt();
         int totalPackets = body.readUnsignedByte();
         // Only this exact triple of header values is forwarded. consume then sees the body
         // positioned just after those nine bytes, with the message number passed through
         // unchanged.
         if (stationId == 434 && streamId == 1195456820 && totalPackets == 3) {
            ((SshConnectInfo) tertiary).consume(messageNumber, body);
         }
      }
   }

   public void saveDefaultEventParameters(Bundle defaultParameters) {
      MeasurementPrefs p = (MeasurementPrefs) tertiary;
      MeasurementHost store = (MeasurementHost) p.host;
      // Works on a copy, so later edits to the caller's bundle do not reach the cached value
      // stored in secondary at the end.
      Bundle array = defaultParameters == null ? new Bundle() : new Bundle(defaultParameters);
      SharedPreferences.Editor valuesEditor = p.getPreferences().edit();
      // An empty bundle removes the stored key instead of writing an empty array, so
      // getDefaultEventParameters will fall back to its empty default.
      if (array.size() == 0) {
         valuesEditor.remove("default_event_parameters");
      } else {
         JSONArray jsonArray = new JSONArray();
         Iterator keys = array.keySet().iterator();

         while (keys.hasNext()) {
            String paramName = (String) keys.next();
            Object paramValue = array.get(paramName);
            // Null values are skipped without a warning. Each stored element has the form {"n":
            // name, "v": text, "t": type}, e.g. Long 5 under "count" becomes
            // {"n":"count","v":"5","t":"l"}.
            if (paramValue != null) {
               try {
                  JSONObject values = new JSONObject();
                  values.put("n", paramName);
                  if (paramValue instanceof String) {
                     values.put("v", paramValue.toString());
                     values.put("t", "s");
                  } else if (paramValue instanceof Long) {
                     values.put("v", paramValue.toString());
                     values.put("t", "l");
                  } else if (paramValue instanceof int[]) {
                     values.put("v", Arrays.toString((int[]) paramValue));
                     values.put("t", "ia");
                  } else if (paramValue instanceof long[]) {
                     values.put("v", Arrays.toString((long[]) paramValue));
                     values.put("t", "la");
                  } else {
                     // Double is checked last. Any other type, such as Integer, Boolean or a
                     // nested Bundle, is logged with its class and skipped by continue.
                     if (!(paramValue instanceof Double)) {
                        MeasurementLogger logger = store.logger;
                        MeasurementHost.checkInitialized(logger);
                        logger.warning.logWithValue(paramValue.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                        continue;
                     }

                     values.put("v", paramValue.toString());
                     values.put("t", "d");
                  }

                  jsonArray.put(values);
               } catch (JSONException exception) {
                  MeasurementLogger logger = store.logger;
                  MeasurementHost.checkInitialized(logger);
                  logger.warning.logWithValue(exception, "Cannot serialize bundle value to SharedPreferences");
               }
            }
         }

         valuesEditor.putString("default_event_parameters", jsonArray.toString());
      }

      // apply writes in the background. Caching the copy in secondary right afterwards lets
      // getDefaultEventParameters return the new values without re-reading preferences.
      valuesEditor.apply();
      secondary = array;
   }

   /**
    * Synchronized so that clearing tertiary and starting the load happen as one step per call. The
    * listener receives this holder, and the counter travels inside the cancellation token.
    */
   public synchronized void requestAd(final zzm request, final int requestCounter) {
      tertiary = null;
      RequestToken inFlightCancellationToken = new RequestToken(requestCounter);
      AdLoadListener listener = new AdLoadListener(this);
      String adUnitId = (String) secondary;
      ((AdLoaderManager) primary).load(request, adUnitId, inFlightCancellationToken, listener);
   }

   /**
    * Looks up or creates the pool for key, evicting one pool when the collection is full. It then
    * queues newEntry, updates statistics and emits a pool event to the entry's ad tracker.
    */
   public synchronized void getOrCreateEntry(final AdPoolKey key, final AdPoolEntry newEntry) {
      ConcurrentHashMap entries = (ConcurrentHashMap) primary;
      AdPool entry = (AdPool) entries.get(key);
      AdServices.instance.getClass();
      // newEntry is timestamped before the lookup, so its age starts at insertion into the pool
      // rather than at ad creation.
      newEntry.addedAt = System.currentTimeMillis();
      if (entry == null) {
         zzfof config = (zzfof) secondary;
         // A new pool takes capacity config.g and a second argument of config.h times 1000; for
         // example h = 30 gives 30000.
         entry = new AdPool(config.g, config.h * 1000);
         // Eviction happens only when the map size equals config.f exactly. With f = 5 and five
         // pools, a sixth key first removes one existing pool.
         if (entries.size() == config.f) {
            // pool collection is full: evict one pool according to the configured policy
            int policy = config.l;
            // Policy 1 maps to case 0 (earliest createdAt), 2 to case 1 (earliest lastAccessedAt)
            // and 3 to case 2 (lowest accessCount). With ties, the first pool found in map
            // iteration order is chosen.
            int policyIndex = policy - 1;
            AdPoolKey experiment = null;
            if (policy == 0) {
               throw null;
            }
            // Starting at Long.MAX_VALUE means any real timestamp replaces it, so the first pool
            // visited is always a candidate.
            long oldest = Long.MAX_VALUE;
            switch (policyIndex) {
               case 0: {
                  Iterator iterator = entries.entrySet().iterator();

                  while (iterator.hasNext()) {
                     Map.Entry mapEntry = (Map.Entry) iterator.next();
                     if (((AdPool) mapEntry.getValue()).stats.createdAt < oldest) {
                        oldest = ((AdPool) mapEntry.getValue()).stats.createdAt;
                        experiment = (AdPoolKey) mapEntry.getKey();
                     }
                  }

                  if (experiment != null) {
                     entries.remove(experiment);
                  }
                  break;
               }
               case 1: {
                  Iterator iterator = entries.entrySet().iterator();

                  while (iterator.hasNext()) {
                     Map.Entry mapEntry = (Map.Entry) iterator.next();
                     if (((AdPool) mapEntry.getValue()).stats.lastAccessedAt < oldest) {
                        oldest = ((AdPool) mapEntry.getValue()).stats.lastAccessedAt;
                        experiment = (AdPoolKey) mapEntry.getKey();
                     }
                  }

                  if (experiment != null) {
                     entries.remove(experiment);
                  }
                  break;
               }
               case 2: {
                  int counter = Integer.MAX_VALUE;
                  Iterator iterator = entries.entrySet().iterator();

                  while (iterator.hasNext()) {
                     Map.Entry mapEntry = (Map.Entry) iterator.next();
                     if (((AdPool) mapEntry.getValue()).stats.accessCount < counter) {
                        counter = ((AdPool) mapEntry.getValue()).stats.accessCount;
                        experiment = (AdPoolKey) mapEntry.getKey();
                     }
                  }

                  if (experiment != null) {
                     entries.remove(experiment);
                  }
                  break;
               }
               default:
                  break;
            }

            // Counts the removal and raises the poolRemoved flag, which the event built later in
            // this call reports.
            AdPoolCollectionStats removedStats = (AdPoolCollectionStats) tertiary;
            ++removedStats.poolsRemoved;
            ((AdPoolFlags) removedStats.flags).poolRemoved = true;
         }

         entries.put(key, entry);
         AdPoolCollectionStats createdStats = (AdPoolCollectionStats) tertiary;
         ++createdStats.poolsCreated;
         ((AdPoolFlags) createdStats.flags).poolCreated = true;
      }

      // Access time and count are updated on every call, whether the pool was just created or
      // already existed.
      AdPoolStats timestamps = entry.stats;
      AdServices.instance.getClass();
      timestamps.lastAccessedAt = System.currentTimeMillis();
      ++timestamps.accessCount;
      // Pruning first lets expired entries free slots before the capacity check.
      entry.pruneExpired();
      LinkedList queue = entry.entries;
      // When the queue already holds capacity entries, newEntry is not queued. The counters still
      // change and the event is still sent.
      if (queue.size() != entry.capacity) {
         queue.add(newEntry);
      }

      AdPoolCollectionStats globalState = (AdPoolCollectionStats) tertiary;
      // entriesAdded counts every call, whether or not the queue accepted the entry.
      ++globalState.entriesAdded;
      AdPoolFlags globalFlags = (AdPoolFlags) globalState.flags;
      // Snapshot-and-reset: the event reports only flags raised since the previous call. A pool
      // created in this call sets poolCreated true here, and the next call for the same key
      // reports false.
      AdPoolFlags snapshot = globalFlags.clone();
      globalFlags.poolCreated = false;
      globalFlags.poolRemoved = false;
      AdPoolCounter stats = entry.stats.counter;
      // The per-pool counter is handled the same way: its count is captured into the event and
      // then zeroed.
      AdPoolCounter statsSnapshot = stats.clone();
      stats.changed = false;
      stats.count = 0;
      BaseWrapper eventBuilder = PoolEventProto.newBuilder();
      BaseWrapper infoBuilder = PoolInfoProto.newBuilder();
      // Each builder gets ensureMutable before every setter. The stats message is built first,
      // nested into the info message, and the info message is nested into the event.
      infoBuilder.ensureMutable();
      ((PoolInfoProto) infoBuilder.instance).setEventType();
      BaseWrapper buff = PoolStatsProto.newBuilder();
      boolean currentCopy = snapshot.poolCreated;
      buff.ensureMutable();
      ((PoolStatsProto) buff.instance).setPoolCreated(currentCopy);
      currentCopy = snapshot.poolRemoved;
      buff.ensureMutable();
      ((PoolStatsProto) buff.instance).setPoolRemoved(currentCopy);
      int accessCount = statsSnapshot.count;
      buff.ensureMutable();
      ((PoolStatsProto) buff.instance).setAccessCount(accessCount);
      infoBuilder.ensureMutable();
      ((PoolInfoProto) infoBuilder.instance).setStats((PoolStatsProto) buff.build());
      eventBuilder.ensureMutable();
      ((PoolEventProto) eventBuilder.instance).setPoolInfo((PoolInfoProto) infoBuilder.build());
      PoolEventProto res = (PoolEventProto) eventBuilder.build();
      // The event goes to the tracker of the ad inside newEntry. logPoolState then prints the
      // collection if logging is enabled.
      newEntry.adWrapper.unwrap().eventTracker.onPoolEvent(res);
      this.logPoolState();
   }

   public void setAdapterCreator(final AdapterCreator creator) {
      // The reference starts empty in the tag 0 constructor and is set at most once by this
      // method.
      AtomicReference reference = (AtomicReference) tertiary;
      AdapterCreator chosen;
      // With the flag on, a creator from the lite client is preferred. The caller's creator is
      // used only when there is no client, the client returns null, or the remote call fails.
      if ((Boolean) AdLiteSdkFlags.useLiteSdkAdapterCreator.get()) {
         LiteSdkClient client = (LiteSdkClient) secondary;
         chosen = null;
         if (client != null) {
            AdapterCreator mediationAdapterCreator;
            try {
               mediationAdapterCreator = client.getAdapterCreator();
            } catch (RemoteException exception) {
               mediationAdapterCreator = null;
            }

            chosen = mediationAdapterCreator;
         }

         if (chosen == null) {
            chosen = creator;
         }

         // compareAndSet stores only into an empty reference, so the first creator stored wins and
         // later calls leave it unchanged. The loop repeats only while the reference still reads
         // null.
         while (!reference.compareAndSet((Object) null, chosen)) {
            if (reference.get() != null) {
               break;
            }
         }
      } else {
         // Same once-only store without the lite client lookup. The empty loop body retries a
         // failed swap only while the reference is still null.
         while (!reference.compareAndSet((Object) null, creator) && reference.get() == null) {
         }
      }

   }

   /**
    * Builds an AES-GCM key from parameters in primary, key bytes in secondary and an optional
    * Integer ID in tertiary. Each missing or inconsistent input goes through KeyErrors.reject.
    */
   public GcmKey buildAesGcmKey() {
      GcmParams parameters = (GcmParams) primary;
      if (parameters == null) {
         KeyErrors.reject("Cannot build without parameters and/or key material");
         return null;
      } else {
         GcmKeyBytes keyBytes = (GcmKeyBytes) secondary;
         if (keyBytes == null) {
            KeyErrors.reject("Cannot build without parameters and/or key material");
            return null;
         } else if (parameters.keySizeBytes != ((ImmutableByteArray) keyBytes.bytes).data.length) {
            KeyErrors.reject("Key size mismatch");
            return null;
         } else if (parameters.hasIdRequirement() && tertiary == null) {
            KeyErrors.reject("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
         } else if (!((GcmParams) primary).hasIdRequirement() && tertiary != null) {
            KeyErrors.reject("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
         } else {
            Variant variant = ((GcmParams) primary).variant;
            ImmutableByteArray idRequirement;
            // The output prefix follows the variant: NO_PREFIX gives the empty prefix, CRUNCHY the
            // legacy prefix of the ID, and TINK the Tink prefix of the ID.
            if (variant == Variant.GCM_NO_PREFIX) {
               idRequirement = OutputPrefixes.EMPTY;
            } else if (variant == Variant.GCM_CRUNCHY) {
               idRequirement = OutputPrefixes.legacyPrefix((Integer) tertiary);
            } else {
               if (variant != Variant.GCM_TINK) {
                  VariantErrors.reject("Unknown AesGcmParameters.Variant: " + variant);
                  return null;
               }

               idRequirement = OutputPrefixes.tinkPrefix((Integer) tertiary);
            }

            return new GcmKey((GcmParams) primary, (GcmKeyBytes) secondary, idRequirement, (Integer) tertiary);
         }
      }
   }

   /**
    * Builds an ECDSA verification key from parameters in primary, a public point in secondary and
    * an optional Integer ID in tertiary.
    */
   public EcdsaVerifyKey buildEcdsaKey() {
      EcdsaParams parameters = (EcdsaParams) primary;
      if (parameters == null) {
         KeyErrors.reject("Cannot build without parameters");
         return null;
      } else {
         ECPoint publicPoint = (ECPoint) secondary;
         if (publicPoint == null) {
            KeyErrors.reject("Cannot build without public point");
            return null;
         } else {
            // The point is checked against the curve from the parameters before the ID rules, so
            // an off-curve point fails first.
            PointValidator.checkOnCurve(publicPoint, parameters.curveType.spec.getCurve());
            if (((EcdsaParams) primary).hasIdRequirement() && tertiary == null) {
               KeyErrors.reject("Cannot create key without ID requirement with parameters with ID requirement");
               return null;
            } else if (!((EcdsaParams) primary).hasIdRequirement() && tertiary != null) {
               KeyErrors.reject("Cannot create key with ID requirement with parameters without ID requirement");
               return null;
            } else {
               EcdsaVariant variant = ((EcdsaParams) primary).variant;
               ImmutableByteArray idRequirement;
               // LEGACY and CRUNCHY share the legacy prefix, TINK uses the Tink prefix, and
               // NO_PREFIX uses the empty one.
               if (variant == EcdsaVariant.NO_PREFIX) {
                  idRequirement = OutputPrefixes.EMPTY;
               } else if (variant != EcdsaVariant.LEGACY && variant != EcdsaVariant.CRUNCHY) {
                  if (variant != EcdsaVariant.TINK) {
                     VariantErrors.reject("Unknown EcdsaParameters.Variant: " + variant.name);
                     return null;
                  }

                  idRequirement = OutputPrefixes.tinkPrefix((Integer) tertiary);
               } else {
                  idRequirement = OutputPrefixes.legacyPrefix((Integer) tertiary);
               }

               return new EcdsaVerifyKey((EcdsaParams) primary, (ECPoint) secondary, idRequirement, (Integer) tertiary);
            }
         }
      }
   }

   /**
    * Undoes acquire: it drops the connection's key from the map and decrements that key's usage
    * counter.
    */
   public void release(final Connection conn) {
      ConnectionKey key = (ConnectionKey) ((HashMap) primary).remove(conn);
      // getClass on the removed key throws NullPointerException when conn has no entry, e.g. it
      // was not acquired through this holder or was already released.
      key.getClass();
      ConnectionManager manager = (ConnectionManager) tertiary;
      UsageCounter counter = (UsageCounter) manager.usageCounts.get(key);
      if (counter != null) {
         // The counter is locked on itself, as in acquire, so increments and decrements on the
         // same counter do not interleave.
         synchronized (counter) {
            --counter.count;
         }
      }
   }

   /**
    * When the poolLogging flag is on, writes a text dump of counters and every pool's slots
    * through CrashLogger. Otherwise it does nothing.
    */
   public void logPoolState() {
      FeatureFlag loggingFlag = FeatureFlags.poolLogging;
      if ((Boolean) FlagRegistry.instance.values.get(loggingFlag)) {
         StringBuilder builder = new StringBuilder();
         zzfof config = (zzfof) secondary;
         builder.append(config.e);
         builder.append(" PoolCollection");
         AdPoolCollectionStats stats = (AdPoolCollectionStats) tertiary;
         builder.append("\n\tPool does not exist: " + stats.poolMisses + "\n\tNew pools created: " + stats.poolsCreated + "\n\tPools removed: " + stats.poolsRemoved + "\n\tEntries added: " + stats.entriesAdded + "\n\tNo entries retrieved: " + stats.emptyRetrievals + "\n");
         int entryCount = 0;

         for (Map.Entry<AdPoolKey, AdPool> entry : ((ConcurrentHashMap<AdPoolKey, AdPool>) primary).entrySet()) {
            // Pools are numbered from 1 in map iteration order, and each line ends with the key's
            // hash code.
            builder.append(++entryCount);
            builder.append(". ");
            builder.append(entry.getValue());
            builder.append("#");
            builder.append(entry.getKey().hashCode());
            builder.append("    ");

            int count = 0;
            // pruneExpired runs before every size check, so the count of [O] marks equals the live
            // entries after pruning.
            while (true) {
               AdPool pool = entry.getValue();
               pool.pruneExpired();
               if (count >= pool.entries.size()) {
                  break;
               }
               builder.append("[O]");
               ++count;
            }

            AdPool pool = entry.getValue();
            pool.pruneExpired();
            // Empty slots are padded up to config.g. With g = 3 and one live entry, the line reads
            // "[O][ ][ ]".
            for (int slot = pool.entries.size(); slot < config.g; ++slot) {
               builder.append("[ ]");
            }

            builder.append("\n");
            AdPoolStats poolStats = entry.getValue().stats;
            builder.append("Created: " + poolStats.createdAt + " Last accessed: " + poolStats.lastAccessedAt + " Accesses: " + poolStats.accessCount + "\nEntries retrieved: Valid: " + poolStats.validRetrievals + " Stale: " + poolStats.staleRetrievals);
            builder.append("\n");
         }

         // Numbered blank lines stand for the unused pool slots. With f = 4 and two pools, "3."
         // and "4." are appended.
         while (entryCount < config.f) {
            builder.append(++entryCount);
            builder.append(".\n");
         }

         String res = builder.toString();
         CrashLogger.log(res);
      }
   }

   /**
    * Converts the error to its remote form and reports it to the callback in primary. A
    * RemoteException is logged, not rethrown.
    */
   @Override
   public void dispatchResult(final AdError rowKey) {
      try {
         ((RemoteAdCallback) primary).onFailed(rowKey.toRemoteError());
      } catch (RemoteException exception) {
         CrashLogger.logException();
      }
   }

   /**
    * Removes the connection from the manager's pool first, then drops its key mapping and usage
    * count via release.
    */
   @Override
   public synchronized void removeConnection(final Connection ci) {
      ((ConnectionManager) tertiary).pool.removeConnection(ci);
      release(ci);
   }

   /**
    * Clears only the manager's pool. Key mappings in primary and usage counters are left as they
    * are.
    */
   @Override
   public synchronized void clear() {
      ((ConnectionManager) tertiary).pool.clear();
   }

   @Override
   public Primitive getPrimitive() {
      // Returns the holder built from the primitive factory in the tag 4 constructor.
      return (PrimitiveHolder) secondary;
   }

   /**
    * After the pool releases the chain, each connection's key mapping is dropped in turn.
    */
   @Override
   public synchronized void releaseAll(final ConnectionNode node) {
      ((ConnectionManager) tertiary).pool.releaseAll(node);
      // release the chain until a node without a connection is reached
      for (ConnectionNode currentNode = node; currentNode != null; ) {
         Connection ci = (Connection) currentNode.value;
         // A node with a null connection throws NullPointerException here; this can only be the
         // first node, because later ones are checked before use.
         ci.getClass();
         this.release(ci);
         currentNode = (ConnectionNode) currentNode.next;
         // The walk ends at the end of the list or at the first following node whose value is
         // null.
         if (currentNode != null && (Connection) currentNode.value == null) {
            currentNode = null;
         }
      }
   }

   @Override
   public Object get() {
      // Suppliers are called in slot order (primary, secondary, tertiary), and the results become
      // the registry, event store and scheduler of a new Uploader.
      final BackendRegistry first = (BackendRegistry) ((InstanceSupplier) primary).get();
      EventStore second = (EventStore) ((InstanceSupplier) secondary).get();
      WorkScheduler third = (WorkScheduler) ((InstanceSupplier) tertiary).get();
      return new Uploader(first, second, third);
   }

   @Override
   public Object onSuccess(final Object a) {
      RemoteAdCallback cache = (RemoteAdCallback) primary;
      LoadedAd decoratedByteSource = (LoadedAd) a;

      try {
         // The loaded ad is stored in the holder before onLoaded fires, so the callback can
         // already read it. A RemoteException from the callback is logged and the result is still
         // returned.
         LoadedAdHolder holder = (LoadedAdHolder) tertiary;
         holder.ad = decoratedByteSource;
         cache.onLoaded();
      } catch (RemoteException exception) {
         CrashLogger.logException();
      }

      AdLoadConfig originalOnSuccessListener = (AdLoadConfig) secondary;
      return new AdLoadResult(originalOnSuccessListener);
   }

   @Override
   public PrimitiveWrapper getPrimitiveWrapper() {
      return (WrapperHolder) tertiary;
   }

   /**
    * Leaves all slots null, for builder-style use where setters fill them later, e.g. setKeySize,
    * setTagSize and the CMAC variant in tertiary.
    */
   public TaggedHolder(byte tag, boolean ignored) {
      super();
      this.tag = tag;
   }

   /**
    * Needs the key size in primary, the tag size in secondary and the variant in tertiary. The
    * first missing one is reported.
    */
   public CmacParams buildAesCmacParameters() {
      Integer keySizeBytes = (Integer) primary;
      if (keySizeBytes == null) {
         KeyErrors.reject("key size not set");
         return null;
      } else {
         Integer cryptographicTagSizeBytes = (Integer) secondary;
         if (cryptographicTagSizeBytes == null) {
            KeyErrors.reject("tag size not set");
            return null;
         } else {
            CmacVariant variant = (CmacVariant) tertiary;
            if (variant == null) {
               KeyErrors.reject("variant not set");
               return null;
            } else {
               return new CmacParams(keySizeBytes, cryptographicTagSizeBytes, variant);
            }
         }
      }
   }

   /**
    * Same checks and prefix mapping as buildAesGcmKey, but for AES-SIV. Missing parameters or key
    * bytes go through Preconditions.fail instead of KeyErrors.
    */
   public SivKey buildAesSivKey() {
      SivParams parameters = (SivParams) primary;
      if (parameters == null) {
         Preconditions.fail("Cannot build without parameters and/or key material");
         return null;
      } else {
         SivKeyBytes keyBytes = (SivKeyBytes) secondary;
         if (keyBytes == null) {
            Preconditions.fail("Cannot build without parameters and/or key material");
            return null;
         } else if (parameters.keySizeBytes != ((ByteSequence) keyBytes.bytes).data.length) {
            KeyErrors.reject("Key size mismatch");
            return null;
         } else if (parameters.hasIdRequirement() && tertiary == null) {
            KeyErrors.reject("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
         } else if (!((SivParams) primary).hasIdRequirement() && tertiary != null) {
            KeyErrors.reject("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
         } else {
            Variant variant = ((SivParams) primary).variant;
            ByteSequence idRequirement;
            if (variant == Variant.SIV_NO_PREFIX) {
               idRequirement = SivOutputPrefixes.EMPTY;
            } else if (variant == Variant.SIV_CRUNCHY) {
               idRequirement = SivOutputPrefixes.legacyPrefix((Integer) tertiary);
            } else {
               if (variant != Variant.SIV_TINK) {
                  VariantErrors.reject("Unknown AesSivParameters.Variant: " + variant);
                  return null;
               }

               idRequirement = SivOutputPrefixes.tinkPrefix((Integer) tertiary);
            }

            return new SivKey((SivParams) primary, (SivKeyBytes) secondary, idRequirement, (Integer) tertiary);
         }
      }
   }

   /**
    * Chains futures on the executor in primary. An invalid URL fails at once with
    * SettingsError(1); otherwise the cached source is fetched, with any ExecutionException mapped
    * by FALLBACK. The result is then parsed and passed through doNotAutoCancel, and any
    * SettingsError at any stage is handed to SettingsFallback with controlResult.
    */
   public ChainedFuture fetchAsync(final zzcch appSettings, final SettingsSource cachedSettingsResult, final SettingsSource controlResult, final SettingsTransform doNotAutoCancel) {
      AdExecutor executor = (AdExecutor) primary;
      String url = appSettings.f;
      return FutureHelpers.catching(
              FutureHelpers.transform(
                      FutureHelpers.transform(
                              ChainedFuture.from(UrlChecks.isInvalid(url)
                                      ? FutureHelpers.failed(new SettingsError(1))
                                      : FutureHelpers.catching(cachedSettingsResult.fetch(appSettings), ExecutionException.class, SettingsFunctions.FALLBACK, executor)),
                              SettingsFunctions.PARSER, executor),
                      doNotAutoCancel, executor),
              SettingsError.class,
              new SettingsFallback(this, controlResult, appSettings, doNotAutoCancel, (byte) 4), executor);
   }

   /**
    * Inserts into three parallel lists, keeping them ordered by time ascending and then weight
    * ascending. Equal pairs go after existing ones.
    */
   public void insertSorted(final String page, final double timeSeconds, final double weight) {
      List weights = (ArrayList) secondary;
      ArrayList times = (ArrayList) tertiary;

      int index;
      // The loop is bounded by the size of primary, so all three lists must stay the same length.
      for (index = 0; index < ((ArrayList) primary).size(); ++index) {
         double currentWeight = (Double) times.get(index);
         double currentTimeSeconds = (Double) weights.get(index);
         // Example: times [1.0, 2.0] with weights [5, 1]; inserting time 2.0 and weight 0.5 stops
         // at index 1, because the times are equal there and 0.5 < 1.
         if (timeSeconds < currentWeight || currentWeight == timeSeconds && weight < currentTimeSeconds) {
            break;
         }
      }

      ((ArrayList) primary).add(index, page);
      times.add(index, timeSeconds);
      weights.add(index, weight);
   }

   /**
    * Hands the write to the writer's executor and returns null at once, so the insert into the
    * named table happens after this call returns.
    */
   @Override
   public Object writeToDatabase(final Object database) {
      DatabaseWriter writer = (DatabaseWriter) primary;
      SQLiteDatabase db = (SQLiteDatabase) database;
      WriteRequest request = (WriteRequest) secondary;
      String table = (String) tertiary;
      // Throws NullPointerException early when no writer was stored in primary.
      writer.getClass();
      Runnable task = new DatabaseWriteTask(db, table, request, (byte) 1);
      writer.executor.execute(task);
      return null;
   }

   /**
    * Takes a connection from the manager's pool, remembers which key it was acquired for, and
    * increments that key's usage counter if one exists.
    */
   @Override
   public synchronized Connection acquire() {
      ConnectionManager manager = (ConnectionManager) tertiary;
      HashMap keys = (HashMap) primary;
      Connection conn = manager.pool.acquire();
      ConnectionKey key = (ConnectionKey) secondary;
      // The mapping lets release find the key later. Acquiring the same connection again simply
      // overwrites it with the same key.
      keys.put(conn, key);
      UsageCounter counter = (UsageCounter) manager.usageCounts.get(key);
      if (counter != null) {
         synchronized (counter) {
            ++counter.count;
         }
      }

      return conn;
   }

   public void setKeySize(final int keySize) throws InvalidAlgorithmParameterException {
      // Accepts 16 or 32 bytes only. The message reports bits, so 24 gives "Invalid key size 192".
      if (keySize != 16 && keySize != 32) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", keySize * 8));
      } else {
         primary = keySize;
      }
   }

   /**
    * Returns a request that shares the current UUID, spec and tag set. It then prepares a fresh
    * UUID and spec copy so the builder can build again without changing the returned request.
    */
   public JobRequest buildWorkRequest() {
      UUID id = (UUID) primary;
      JobSpec spec = (JobSpec) secondary;
      HashSet tags = (HashSet) tertiary;
      JobRequest request = new JobRequest();
      request.id = id;
      request.spec = spec;
      request.tags = tags;
      JobConstraints constraints = spec.constraints;
      boolean hasUnsupportedConstraints;
      // Content URI triggers, battery-not-low, charging and idle count as unsupported for
      // expedited work. Network type and storage-not-low do not.
      if (constraints.contentUriTriggers.triggers.size() > 0 || constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle) {
         hasUnsupportedConstraints = true;
      } else {
         hasUnsupportedConstraints = false;
      }

      if (((JobSpec) secondary).expedited && hasUnsupportedConstraints) {
         Preconditions.fail("Expedited jobs only support network and storage constraints");
         return null;
      } else {
         // prepare a fresh copy of the spec for the next request built by this builder
         primary = UUID.randomUUID();
         spec = (JobSpec) secondary;
         JobSpec copy = new JobSpec();
         copy.state = 1;
         copy.output = copy.input = JobData.EMPTY;
         copy.constraints = JobConstraints.NONE;
         copy.backoffPolicy = 1;
         copy.backoffDelay = 30000L;
         copy.scheduleRequestedAt = -1L;
         copy.outOfQuotaPolicy = 1;
         // Defaults set just above are overwritten field by field from the old spec. The id is
         // replaced again at the end with the new UUID.
         copy.id = spec.id;
         copy.workerClassName = spec.workerClassName;
         copy.state = spec.state;
         copy.inputMergerClassName = spec.inputMergerClassName;
         JobData data = spec.input;
         // Input and output data are copied into new JobData objects, so later edits to the
         // builder's spec do not affect the built request.
         copy.input = new JobData(data);
         data = spec.output;
         copy.output = new JobData(data);
         copy.initialDelay = spec.initialDelay;
         copy.interval = spec.interval;
         copy.flexDuration = spec.flexDuration;
         JobConstraints source = spec.constraints;
         // A new constraints object is built, but contentUriTriggers is assigned from the source,
         // so both specs share that same triggers object.
         constraints = new JobConstraints(0);
         constraints.requiredNetworkType = 1;
         constraints.contentTriggerUpdateDelay = -1L;
         constraints.contentTriggerMaxDelay = -1L;
         ContentUriTriggers triggers = new ContentUriTriggers();
         constraints.contentUriTriggers = triggers;
         constraints.requiresCharging = source.requiresCharging;
         constraints.requiresDeviceIdle = source.requiresDeviceIdle;
         constraints.requiredNetworkType = source.requiredNetworkType;
         constraints.requiresBatteryNotLow = source.requiresBatteryNotLow;
         constraints.requiresStorageNotLow = source.requiresStorageNotLow;
         constraints.contentUriTriggers = source.contentUriTriggers;
         copy.constraints = constraints;
         copy.runAttemptCount = spec.runAttemptCount;
         copy.backoffPolicy = spec.backoffPolicy;
         copy.backoffDelay = spec.backoffDelay;
         copy.lastEnqueueTime = spec.lastEnqueueTime;
         copy.minimumRetentionDuration = spec.minimumRetentionDuration;
         copy.scheduleRequestedAt = spec.scheduleRequestedAt;
         copy.expedited = spec.expedited;
         copy.outOfQuotaPolicy = spec.outOfQuotaPolicy;
         secondary = copy;
         // The copy's id matches the UUID now in primary, so the next build gets a different
         // identity from the one just returned.
         copy.id = ((UUID) primary).toString();
         return request;
      }
   }

   /**
    * Tag 25 prints the name in primary followed by the linked values in braces. Every other tag
    * uses Object.toString.
    */
   @Override
   public String toString() {
      switch (tag) {
         case 25: {
            StringBuilder buf = new StringBuilder(32);
            buf.append((String) primary);
            buf.append('{');
            String separator = "";

            // Starts at the node after the head in secondary, which carries no value. A holder
            // with no appended nodes prints "name{}".
            for (ValueNode entry = (ValueNode) ((ValueNode) secondary).next; entry != null; entry = (ValueNode) entry.next) {
               Object val = entry.value;
               buf.append(separator);
               separator = ", ";
               // Arrays are wrapped in a one-element array so deepToString handles any element
               // type, then the outer brackets are cut off. For example, int[]{1, 2} gives "[[1,
               // 2]]" and then "[1, 2]".
               if (val != null && val.getClass().isArray()) {
                  String arrayString = Arrays.deepToString(new Object[]{val});
                  buf.append(arrayString, 1, arrayString.length() - 1);
               } else {
                  buf.append(val);
               }
            }

            buf.append('}');
            String string = buf.toString();
            return string;
         }
         default: {
            return super.toString();
         }
      }
   }

   public void setTagSize(final int tagSize) throws GeneralSecurityException {
      // The inclusive range is 10 to 16 bytes, so 9 or 17 is rejected.
      if (tagSize < 10 || 16 < tagSize) {
         throw new GeneralSecurityException(NumberFormatter.withNumber(tagSize, "Invalid tag size for AesCmacParameters: "));
      } else {
         secondary = tagSize;
      }
   }

   /**
    * Cancels the task runner on every call, but shuts down the controller only once. The
    * compareAndSet on the AtomicBoolean lets only the first close through.
    */
   public void close() {
      switch (tag) {
         case 10: {
            ((TaskRunner) primary).cancel();
            AtomicBoolean closed = (AtomicBoolean) tertiary;
            // Marks the controller as not running and closed before posting the follow-up task, so
            // the task sees the closed state.
            if (closed.compareAndSet(false, true)) {
               ChannelController controller = (ChannelController) secondary;
               controller.running = false;
               controller.setClosed(true);
               controller.post(new ChannelTask(controller, (byte) 1));
            }
            break;
         }
         default: {
            ((TaskRunner) primary).cancel();
            AtomicBoolean closed = (AtomicBoolean) tertiary;
            if (closed.compareAndSet(false, true)) {
               SessionController controller = (SessionController) secondary;
               controller.running = false;
               controller.setClosed(true);
               controller.post(new SessionTask(controller, (byte) 1));
            }
         }
      }
   }

   /**
    * Returns a copy of the default event parameters. On first use they are loaded from preferences
    * into the cache in secondary, and the empty bundle in primary is the fallback.
    */
   public Bundle getDefaultEventParameters() {
      MeasurementPrefs prefs = (MeasurementPrefs) tertiary;
      MeasurementHost host = (MeasurementHost) prefs.host;
      // Preferences are read only while nothing is cached; after that the cached bundle is
      // returned.
      if ((Bundle) secondary == null) {
         String prefString = prefs.getPreferences().getString("default_event_parameters", null);
         if (prefString != null) {
            try {
               Bundle array = new Bundle();
               JSONArray values = new JSONArray(prefString);

               for (int index = 0; index < values.length(); ++index) {
                  readValue: {
                     try {
                        JSONObject nextValue = values.getJSONObject(index);
                        String next = nextValue.getString("n");
                        String type = nextValue.getString("t");
                        // The cases are the string hash codes of the type codes: "d" is 100, "l"
                        // 108, "s" 115, "ia" 3352 and "la" 3445. equals then confirms the match.
                        switch (type.hashCode()) {
                           case 100:
                              if (type.equals("d")) {
                                 array.putDouble(next, Double.parseDouble(nextValue.getString("v")));
                                 break readValue;
                              }
                              break;
                           case 108:
                              if (type.equals("l")) {
                                 array.putLong(next, Long.parseLong(nextValue.getString("v")));
                                 break readValue;
                              }
                              break;
                           case 115:
                              if (type.equals("s")) {
                                 array.putString(next, nextValue.getString("v"));
                                 break readValue;
                              }
                              break;
                           case 3352:
                              if (type.equals("ia")) {
                                 // Rebuilds the array from text such as "[1, 2]". optInt yields 0
                                 // for an element that is not a number.
                                 JSONArray items = new JSONArray(nextValue.getString("v"));
                                 int[] ints = new int[items.length()];

                                 for (int i = 0; i < ints.length; ++i) {
                                    ints[i] = items.optInt(i);
                                 }

                                 array.putIntArray(next, ints);
                                 break readValue;
                              }
                              break;
                           case 3445:
                              if (type.equals("la")) {
                                 JSONArray items = new JSONArray(nextValue.getString("v"));
                                 long[] longs = new long[items.length()];

                                 for (int i = 0; i < longs.length; ++i) {
                                    longs[i] = items.optLong(i);
                                 }

                                 array.putLongArray(next, longs);
                                 break readValue;
                              }
                        }

                        // Reached only for an unrecognized type code; that entry is logged and
                        // skipped.
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.checkInitialized(logger);
                        logger.warning.logWithValue(type, "Unrecognized persisted bundle type. Type");
                     } catch (JSONException | NumberFormatException exception) {
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.checkInitialized(logger);
                        logger.warning.log("Error reading value from SharedPreferences. Value dropped");
                     }
                  }
               }

               // The cache is set only if the whole array parsed. A top-level parse failure leaves
               // it null, and the empty default is used.
               this.secondary = array;
            } catch (JSONException exception) {
               MeasurementLogger logger = host.logger;
               MeasurementHost.checkInitialized(logger);
               logger.warning.log("Error loading bundle from SharedPreferences. Values will be lost");
            }
         }

         // Falls back to the empty bundle from the constructor, so a missing or unreadable
         // preference still yields a result.
         if ((Bundle) secondary == null) {
            secondary = (Bundle) primary;
         }
      }

      Bundle result = (Bundle) secondary;
      Checks.checkNotNull(result);
      // Returns a copy so callers cannot change the cached bundle.
      return new Bundle(result);
   }

   /**
    * Creates one text track per caption format in primary and stores each in the matching slot of
    * the array in secondary.
    */
   public void createTracks(final TrackOutputFactory extractorOutput, final TrackIdGenerator idGenerator) {
      for (int i = 0; i < ((TrackOutput[]) secondary).length; ++i) {
         TrackOutput[] outputs = (TrackOutput[]) secondary;
         // A fresh ID is generated before each track is requested, and the same generator's
         // formatId is then used for the format.
         idGenerator.generateNewId();
         idGenerator.checkInitialized();
         TrackOutput output = extractorOutput.track(idGenerator.trackId, 3);
         MediaFormat channelFormat = (MediaFormat) ((List) primary).get(i);
         String mimeType = channelFormat.sampleMimeType;
         // Only the CEA-608 and CEA-708 MIME types pass the argument check.
         boolean supported = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
         ArgChecks.checkArgument(supported, "Invalid closed caption MIME type provided: %s", mimeType);
         MediaFormatBuilder builder = new MediaFormatBuilder();
         idGenerator.checkInitialized();
         // The format copies selection flags, language, accessibility channel and initialization
         // data from the source format, inside an MPEG-TS container type.
         builder.id = idGenerator.formatId;
         builder.setContainerMimeType("video/mp2t");
         builder.setSampleMimeType(mimeType);
         builder.selectionFlags = channelFormat.selectionFlags;
         builder.language = channelFormat.language;
         builder.accessibilityChannel = channelFormat.accessibilityChannel;
         builder.initializationData = channelFormat.initializationData;
         output.format(new MediaFormat(builder));
         outputs[i] = output;
      }
   }

   /**
    * Calls obtain on primary, then builds a request factory from the application, the shared
    * background executor and the config source from tertiary.
    */
   @Override
   public Object provide() {
      ((CachedProvider) primary).obtain();
      Application application = (Application) ((ApplicationModule) secondary).application;
      SerialWorker background = AdExecutors.background;
      // Fails here if the shared background executor has not been set.
      Requirements.requireNonNull(background);
      AdConfigSource configSource = (AdConfigSource) ((CachedProvider) tertiary).obtain();
      return new AdRequestFactory(application, background, configSource, false);
   }

   /**
    * Generic two-slot variant; tertiary stays null, as the builders expect when no ID is set.
    */
   public TaggedHolder(final Object first, final Object second, final byte tag) {
      super();
      this.tag = tag;
      this.primary = first;
      this.secondary = second;
   }

   public TaggedHolder(final Object first, final Object second, final Object third, final byte tag) {
      super();
      this.tag = tag;
      this.primary = first;
      this.secondary = second;
      this.tertiary = third;
   }

   /**
    * Tag 20: the request parameters go in secondary, the config in tertiary and the response
    * handler in primary.
    */
   public TaggedHolder(final RequestParams p, final RequestConfig c, final ResponseHandler r) {
      super();
      this.tag = 20;
      this.secondary = p;
      this.tertiary = c;
      this.primary = r;
   }

   /**
    * Tag 0, used by getInstance. The empty AtomicReference is filled once by setAdapterCreator.
    */
   public TaggedHolder(final Context context, final LiteSdkClient client) {
      super();
      this.tag = 0;
      this.tertiary = new AtomicReference<>();
      this.primary = context;
      this.secondary = client;
   }

   /**
    * Tag 24 pool collection: the map has initial capacity config.g, the config is in secondary and
    * the counters are in tertiary.
    */
   public TaggedHolder(final zzfof zzfofVar) {
      super();
      this.tag = 24;
      this.primary = new ConcurrentHashMap<>(zzfofVar.g);
      this.secondary = zzfofVar;
      this.tertiary = new AdPoolCollectionStats();
   }

   /**
    * Tag 15 caption reader: one output slot per format, filled later by createTracks. tertiary is
    * given a factory that refers back to this holder.
    */
   public TaggedHolder(final List pzs) {
      super();
      this.tag = 15;
      this.primary = pzs;
      this.secondary = new TrackOutput[pzs.size()];
      final CaptionTrackFactory addCaptionTracksFunction = new CaptionTrackFactory(this, (byte) 29);
      this.tertiary = new SshConnectInfo(addCaptionTracksFunction);
      ((SshConnectInfo) this.tertiary).setup(3);
   }

   /**
    * Tag 18 for onSuccess and dispatchResult: the callback is in primary, the config in secondary
    * and the holder for the loaded ad in tertiary.
    */
   public TaggedHolder(final LoadedAdHolder holder, final RemoteAdCallback callback, final AdLoadConfig config) {
      super();
      this.tag = 18;
      this.primary = callback;
      this.secondary = config;
      this.tertiary = holder;
   }

   /**
    * Tag 27: the preference wrapper is in tertiary, and primary holds the empty fallback bundle
    * returned when nothing usable is stored.
    */
   public TaggedHolder(final MeasurementPrefs p) {
      super();
      this.tag = 27;
      this.tertiary = p;
      Checks.checkNotEmpty("default_event_parameters");
      primary = new Bundle();
   }

   /**
    * Tag 29: an empty connection-to-key map is in primary, the key given to every acquired
    * connection in secondary and the manager in tertiary.
    */
   public TaggedHolder(final ConnectionManager m, final ConnectionKey key) {
      super();
      this.tag = 29;
      this.tertiary = m;
      this.primary = new HashMap<>();
      this.secondary = key;
   }

   /**
    * Tag 25: secondary and tertiary both start at the same head node, and toString walks the nodes
    * after secondary.
    */
   public TaggedHolder(final String query) {
      super();
      this.tag = 25;
      ValueNode head = new ValueNode((byte) 13);
      this.secondary = head;
      this.tertiary = head;
      this.primary = query;
   }

   /**
    * Tag 1: both executors are null-checked first. primary and secondary are separate serial
    * workers over the lightweight executor, and tertiary runs on the background executor.
    */
   public TaggedHolder(final ExecutorService lightweightExecutor, final ExecutorService backgroundExecutor) {
      super();
      this.tag = 1;
      lightweightExecutor.getClass();
      backgroundExecutor.getClass();
      this.primary = new SerialWorker(lightweightExecutor);
      this.secondary = new SerialWorker(lightweightExecutor);
      Tasks.forResult(null);
      this.tertiary = new SerialWorker(backgroundExecutor);
   }

   /**
    * Tag 12 session closer, handled by the default branch of close. The closed flag starts false.
    */
   public TaggedHolder(final SessionController controller) {
      super();
      this.tag = 12;
      this.tertiary = new AtomicBoolean(false);
      this.primary = new TaskRunner((byte) 1, 0);
      this.secondary = controller;
   }

   /**
    * Tag 4: both factories are null-checked before being wrapped, and getPrimitive and
    * getPrimitiveWrapper return the holders.
    */
   public TaggedHolder(final PrimitiveConfig config) {
      super();
      this.tag = 4;
      this.primary = config;
      PrimitiveFactory factory = (PrimitiveFactory) config.primitiveFactory;
      factory.getClass();
      this.secondary = new PrimitiveHolder(factory);
      WrapperFactory wrapperFactory = (WrapperFactory) config.wrapperFactory;
      wrapperFactory.getClass();
      this.tertiary = new WrapperHolder(wrapperFactory);
   }

   /**
    * Clears all three slots explicitly. Callers fill them later.
    */
   public TaggedHolder(final byte tag, final byte ignored) {
      super();
      this.tag = tag;
      primary = null;
      secondary = null;
      tertiary = null;
   }

   /**
    * Tag 10 channel closer, handled by the case 10 branch of close.
    */
   public TaggedHolder(final ChannelController controller) {
      super();
      this.tag = 10;
      this.tertiary = new AtomicBoolean(false);
      this.secondary = controller;
      this.primary = new TaskRunner();
   }

   /**
    * Tag 8: primary holds the view helper for API 34 and up or API 33, and stays null on older
    * versions.
    */
   public TaggedHolder(final ViewSession session, final View view) {
      super();
      this.tag = 8;
      this.primary = (Build.VERSION.SDK_INT >= 34) ? new ViewHelperApi34() : ((Build.VERSION.SDK_INT >= 33) ? new ViewHelperApi33() : null);
      this.secondary = session;
      this.tertiary = view;
   }

   /**
    * Tag 9 work request builder. The spec ID matches the UUID in primary, the tag set starts with
    * the worker class name, and the overwriting input merger is preselected.
    */
   public TaggedHolder(final Class workerClass) {
      super();
      this.tag = 9;
      final HashSet temp = new HashSet<>();
      this.tertiary = temp;
      this.primary = UUID.randomUUID();
      this.secondary = new JobSpec(((UUID) this.primary).toString(), workerClass.getName());
      temp.add(workerClass.getName());
      ((JobSpec) this.secondary).inputMergerClassName = OverwritingInputMerger.class.getName();
   }
}
