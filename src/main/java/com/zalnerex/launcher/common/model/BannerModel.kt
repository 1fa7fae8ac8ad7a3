package com.zalnerex.launcher.common.model

/**
 * Registered under ModelKeys; no job calls it yet.
 */
interface BannerModel
