package com.zalnerex.launcher.application.storage

/**
 * Posted when a storage scan has ended.
 */
class StorageEvent
