#ifndef DECKED_SEARCHCARDRESULTS_H
#define DECKED_SEARCHCARDRESULTS_H

namespace Decked {
}

#endif
