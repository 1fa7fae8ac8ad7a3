package com.zalnerex.launcher.data.entity

class DeviceStatus {
    class Item
}
