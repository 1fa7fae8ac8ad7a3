package com.zalnerex.launcher.common.data.entity

class FirewallRoster
