package com.zalnerex.launcher.user.utils

/**
 * An entry of the user centre's list.
 */
class UserCenterItem
