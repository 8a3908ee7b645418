/*
 * Hosts the Flutter engine, wires two native method channels into it after the generated plugins,
 * and forwards activity results to the push-provisioning SDK so its Google Pay flows can finish.
 */
package com.calnoren.bank

import android.content.Intent

import com.sybetra.mpp.MeaPushProvisioning

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {

        GeneratedPluginRegistrant.registerWith(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "bank.calnoren.com/app")
            .setMethodCallHandler(CustomMethodChannel(this))

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, GooglePayMethodChannel.channelName)
            .setMethodCallHandler(GooglePayMethodChannel(this))

    }

    // Handle Return for native AndroidPay calls like token creation

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, whatever its request code; GooglePayMethodChannel starts its
        // SDK flows with this activity as host.
        MeaPushProvisioning.GooglePay.handleOnActivityResult(requestCode, resultCode, data, this)

    }

}
