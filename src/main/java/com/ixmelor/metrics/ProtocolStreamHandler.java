package com.ixmelor.metrics;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 *
 * This is a wrapper around the stream handler used to create a new url connection.
 * It ensures that all connection request will go through our stream handler factory
 * so that when we need to create a url connection we can wrap it and collect metrics.
 */

 final class ProtocolStreamHandler extends URLStreamHandler
 {
     final MetricsStreamHandlerFactory factory;
     final String protocol;

     ProtocolStreamHandler(MetricsStreamHandlerFactory factory, String protocol)
     {
         this.factory = factory;
         this.protocol = protocol;
     }

     /**
      * The factory only builds these for http and https, so any other protocol here is a
      * programming error.
      */
     @Override protected final int getDefaultPort()
     {
         if (protocol.equals("http"))
             return 80;
         if (protocol.equals("https"))
             return 443;

         throw new AssertionError();
     }

     @Override protected final URLConnection openConnection(URL url) throws IOException
     {
         // Every connection is routed back through the factory, which decides whether to wrap it.
         return factory.openConnection(url);
     }

     /**
      * The proxy argument is ignored. The connection opens exactly as in the single-argument form.
      */
     @Override protected final URLConnection openConnection(URL url, Proxy proxy) throws IOException
     {
         return factory.openConnection(url);
     }
}
