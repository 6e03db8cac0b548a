/*
 * A message type whose shared default instance is registered with d37 at class load. Depending on
 * the action StringUtils2.B derives from the method code, u returns a d47 descriptor, a new
 * instance or a de4 over the default, and null otherwise.
 */
package unnamed;

public final class RolloutConfig extends d37 {
   private static final RolloutConfig DEFAULT_INSTANCE;
   private int bitField;
   private long createdAt;
   private long expiresAt;
   private m27 metadata;
   private vj4 subConfig;


   static {
      RolloutConfig instance = new RolloutConfig();
      DEFAULT_INSTANCE = instance;
      d37.s(RolloutConfig.class, instance);
   }

   public RolloutConfig() {
      // Metadata starts as m27.d rather than null, so a fresh instance's getMetadata never returns
      // null.
      m27 empty = m27.d;
      this.metadata = empty;
   }

   public static RolloutConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final long getExpiresAt() {
      return this.expiresAt;
   }

   @Override
   public final Object u(int method, d37 other) {
      int action = StringUtils2.B(method);
      if(action != 2) {
         if(action != 3) {
            return action != 4?null:new de4(DEFAULT_INSTANCE);
         } else {
            return new RolloutConfig();
         }
      } else {
         Object[] fields = new Object[]{"", "", "", "", ""};
         return new d47(DEFAULT_INSTANCE, "", fields);
      }
   }

   public final vj4 getSubConfig() {
      vj4 config = this.subConfig;
      // An unset sub-config reads as vj4.A() instead of null.
      if(config == null) {
         config = vj4.A();
      }

      return config;
   }

   public final m27 getMetadata() {
      return this.metadata;
   }
}
