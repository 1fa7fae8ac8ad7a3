/*
 * An empty class; SceneInfoControler keeps instances of it in its cache.
 */
package com.zalnerex.service.control

class SceneInfo
