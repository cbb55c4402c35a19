/*
 * Native screen whose button hands the current time as text back to the activity that started it
 * for a result, and then closes.
 */
package com.dortatra.nc.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.dortatra.nc.R
import java.util.Date

class FlutterToNativeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flutter2native)
        val btn = findViewById<Button>(R.id.btn)
        btn.setOnClickListener {
            // 给flutter返回的参数
            val result = Intent()
            // The caller reads this "date" extra, which is the text of Date's toString.
            result.putExtra("date", Date().toString())
            setResult(RESULT_OK, result)
            finish()
        }
        supportActionBar?.title = "Flutter2Native"
    }
}
