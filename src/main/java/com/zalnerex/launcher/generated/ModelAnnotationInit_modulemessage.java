/*
 * Registers two models, message and notification, with ServiceLoader, each by its interface name,
 * the name of its implementing class, a label and a true flag.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Registers the message module's model implementations, named by string.
 */
public class ModelAnnotationInit_modulemessage {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.MessageModel"
        , "com.zalnerex.launcher.message.data.MessageModelImpl"
        , "MessageModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.NotificationModel"
        , "com.zalnerex.launcher.message.data.NotificationModelImpl"
        , "NotificationModelDefault"
        , true);
  }
}
