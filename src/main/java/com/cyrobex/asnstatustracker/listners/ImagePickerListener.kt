/*
 * Callbacks for the two image sources: camera capture or gallery pick.
 */
package com.cyrobex.asnstatustracker.listners

interface ImagePickerListener {

   fun openCamera()
   fun openGallery()

}
