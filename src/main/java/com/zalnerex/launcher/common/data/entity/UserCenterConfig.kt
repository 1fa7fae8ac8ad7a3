package com.zalnerex.launcher.common.data.entity

/**
 * The user centre's configuration: its notice and growth-record entries.
 */
class UserCenterConfig {
    class NoteBean

    class ArchiveBean
}
