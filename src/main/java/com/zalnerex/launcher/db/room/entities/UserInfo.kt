package com.zalnerex.launcher.db.room.entities

class UserInfo
