/*
 * Wraps a ServiceProvider; ServiceProvider id 0 returns one around itself.
 */
package app.di;

public final class ProviderHolder {
   public final ServiceProvider provider;

   public ProviderHolder(ServiceProvider provider) {
      this.provider = provider;
   }
}
