/*
 * Extends d_2 and keeps the review service client and callback it is built with, plus a new a_2
 * logger tagged OnRequestInstallCallback.
 */
package review;

import c9.h_2;

import model.text.a_2;

import playcore.ipc.d_2;

public final class RequestInstallCallback extends d_2 {
   public final a_2 logger;
   public final ReviewServiceClient service;
   public final h_2 callback;

   public RequestInstallCallback(ReviewServiceClient service, h_2 callback) {
      super();
      a_2 logger = new a_2("OnRequestInstallCallback", 1);
      this.service = service;
      this.logger = logger;
      this.callback = callback;
   }
}
