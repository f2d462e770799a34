/*
 * ConnectionOptions implementation; the one-argument constructor passes timeouts of 5,000 and
 * 20,000 to the three-argument constructor.
 */
package f.g.a.b.connection;

import android.content.Context;

public class ConnectionConfig implements ConnectionOptions {

  public ConnectionConfig(Context context) {
    this(context, 5 * 1000, 20 * 1000);
  }

  public ConnectionConfig(Context context, int connectTimeOut, int readTimeOut) {
    context.getApplicationContext();
  }
}
